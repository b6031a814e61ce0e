package com.veltetor.utils.eventmodel;

/**
 * Posted on the bus when the user has logged in.
 */
public class LoginEvent {
}
