package com.galdetix.gamezonesdk.step.bean;

/**
 * 标记接口：实现类的字段名即 JSON 字段名，混淆时保留
 */
public interface INotProguard {
}
