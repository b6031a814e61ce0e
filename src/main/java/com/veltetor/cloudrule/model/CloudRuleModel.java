/*
 * Plain JSON bean whose field names are the server's keys, so renaming a field breaks parsing.
 */
package com.veltetor.cloudrule.model;

import com.veltetor.base.model.INoProGuard;

/**
 * One cloud rule of the server's list: its name, version, the md5 of its file and the file's address.
 */
public class CloudRuleModel implements INoProGuard {
    public String name;
    public String version;
    public String md5;
    public String url;
}
