/*
 * Empty login session request model with no fields or methods declared.
 */
package com.fenravan.android.login.webservice.models.request.login;

public class LoginSessionRequest {
}
