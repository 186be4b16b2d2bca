package com.jf.utile;

import com.jf.sidemenu.models.Constants;

/**
 * Debug helpers for the DLNA/dream code.
 */
public class ConstantServer {

    /**
     * "[class][method][line]" of the exception's first stack frame, i.e. where it was created (see
     * Constants.getClassMethodLineNumber); null for an empty stack trace.
     */
    public static String getClassMethodLineNumber(Exception e) {
        return Constants.getClassMethodLineNumber(e);
    }
}
