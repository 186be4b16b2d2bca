/*
 * Bare holder of four int, two String and four byte public fields, with no behavior.
 */
package com.sollenex.protocol;

public class CmdParam {
	public int param_int1;
	public int param_int2;
	public int param_int3;
	public int param_int4;
	public String param_str;
	public String param_str2;
	public byte param_byte1;
	public byte param_byte2;
	public byte param_byte3;
	public byte param_byte4;
}
