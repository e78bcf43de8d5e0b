package com.lorretec.gt.app.ui.tranerapply;

/**
 * An occupation of the JOB_LIST cache; the name is also the value sent as occupation.
 */
public class Job {

    private String name;

    public Job(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
