/*
 * Static fields sharing login details and an error message program-wide.
 */
package com.evlator.mabenmaccs.utilities;

import com.evlator.mabenmaccs.entities.LoginDtlList;

public class Globals {
    public static LoginDtlList loginDetails;

    /**
     * Starts as an empty string, not null.
     */
    public static String errMessage = "";
}
