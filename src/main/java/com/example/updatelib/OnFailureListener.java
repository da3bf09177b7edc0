/*
 * Single callback that receives an UpdateError describing a failed update step.
 */
package com.example.updatelib;

public interface OnFailureListener {

    void onFailure(UpdateError error);

}
