/*
 * Receives the reply text, or an error JSON, when a Tool request finishes.
 */
package com.obterex.eczane;

public interface ToolListener {
    public void onDataReturned(String data);
}
