/*
 * Callback through which the activity sends short string messages back to the game.
 */
package com.teldavik;

public interface JavaCallUnity {
    public void call(String msg);
}
