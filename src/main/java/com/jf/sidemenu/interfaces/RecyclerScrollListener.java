package com.jf.sidemenu.interfaces;

// Recycler的Srcoll移动监听
public class RecyclerScrollListener{
}
