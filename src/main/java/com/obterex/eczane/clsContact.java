/*
 * A contact form request: the base request fields plus sender details, the message text and a
 * location.
 */
package com.obterex.eczane;

public class clsContact extends clsBaseRequest {

    public String namesurname;
    public String email;
    public String subject;
    public String message;
    public String extra;
    public String location;
}
