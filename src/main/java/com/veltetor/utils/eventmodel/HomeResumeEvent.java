package com.veltetor.utils.eventmodel;

/**
 * Posted when the home page resumes.
 */
public class HomeResumeEvent {
}
