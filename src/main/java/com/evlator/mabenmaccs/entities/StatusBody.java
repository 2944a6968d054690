/*
 * Gson fills status from the response's top-level status key, and it stays null when that key is
 * missing.
 */
package com.evlator.mabenmaccs.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusBody {

    @SerializedName("status")
    @Expose
    private Status status;

    public Status getStatus() {
        return status;
    }
}
