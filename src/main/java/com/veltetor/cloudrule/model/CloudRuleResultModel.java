/*
 * JSON bean for the rule-list response; its field names must match the response's keys.
 */
package com.veltetor.cloudrule.model;

import com.veltetor.base.model.INoProGuard;

import java.util.ArrayList;

/**
 * The server's cloud rule list; stat 1 means success.
 */
public class CloudRuleResultModel implements INoProGuard {
    public int stat;
    public ArrayList<CloudRuleModel> data;
}
