/*
 * Stand-in for AgentWeb's PermissionInterceptor (com.just.agentweb 4.0.x): asked before a page gets a permission
 * (here: location); true grants it.
 */
package com.just.agentweb;

public interface PermissionInterceptor {
    /**
     * Here true grants the permission; AgentWeb treats true as denying it.
     */
    boolean intercept(String url, String[] permissions, String action);
}
