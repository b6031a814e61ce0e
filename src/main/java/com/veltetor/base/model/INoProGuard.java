package com.veltetor.base.model;

/**
 * Marks classes whose member names must survive shrinking (JSON beans, JS interfaces).
 */
public interface INoProGuard {
}
