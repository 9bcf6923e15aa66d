/* Stand-in for the Facebook SDK's LoginResult: what a successful login gives. Logins through the
   stand-in never succeed, so it carries nothing. */
package com.facebook.login;

public class LoginResult {
}
