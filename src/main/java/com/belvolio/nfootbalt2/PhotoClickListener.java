/*
 * One callback, given a photo's position, to open that photo's content.
 */
package com.belvolio.nfootbalt2;

public interface PhotoClickListener {
    void openContent(int position);
}
