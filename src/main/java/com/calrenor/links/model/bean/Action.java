package com.calrenor.links.model.bean;

import java.util.List;

/**
 * The actions of an EOS transaction a DApp asks to sign.
 */
public class Action {

    private List<ActionData> actions;

    public List<ActionData> getActions() {
        return actions;
    }

    public class ActionData {

        private String name;

        public String getName() {
            return name;
        }
    }
}
