/*
 * Reply with only the common Response fields, giving the parser a concrete type.
 */
package com.dalvaza.LivingMuseum.workspace.login.response;

import com.dalvaza.LivingMuseum.base.http.Response;

public class IdentityBean extends Response {

}
