/*
 * A push message with its text, id and title, plus an action and the value for that action.
 */
package com.obterex.eczane;

public class clsPushMessage {
    public String message;
    public String id;
    public String action;
    public String value;
    public String title;
}
