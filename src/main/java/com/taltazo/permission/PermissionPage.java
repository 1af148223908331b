/*
 * Plain data holder for one permission page: a name, keywords, a two-dimensional array of guide
 * steps and a flag.
 */
package com.taltazo.permission;

import com.taltazo.permission.tutorial.item.GuideItem;

/**
 * A permission list item: its name, keywords and guide steps.
 */
public class PermissionPage {

    public String name;
    public String[] keywords;
    public GuideItem[][] steps;
    public boolean flag;

    public PermissionPage(String name, String[] keywords, GuideItem[][] steps) {
        // The three-argument form sets flag to true.
        this(name, keywords, steps, true);
    }

    public PermissionPage(String name, String[] keywords, GuideItem[][] steps, boolean flag) {
        this.name = name;
        this.keywords = keywords;
        this.steps = steps;
        this.flag = flag;
    }
}
