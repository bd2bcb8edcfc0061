/*
 * Holds a three-level team tree: a TeamBean with its own fields and a list of TeamBeanGroup
 * entries, each group holding TeamBeanMember entries, and each member able to hold further
 * TeamBeanMember entries to any depth. Every class here has only plain getters and setters with no
 * defaults, so every list getter returns null until its setter has been called.
 */
package com.ralleto.qhd.team;

import com.ralleto.qhd.base.BaseBean;

import java.util.List;

public class TeamBean extends BaseBean {

    private String id;
    private String name;
    private String code;
    private String remark;
    /**
     * Stays null until setGroups is called, because getGroups does not create an empty list.
     */
    private List<TeamBeanGroup> groups;

    public List<TeamBeanGroup> getGroups() {
        return groups;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public void setGroups(List<TeamBeanGroup> groups) {
        this.groups = groups;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * Nested static, so it can be created without a TeamBean instance. The members list it returns
     * is the same reference passed to setMembers.
     */
    public static class TeamBeanGroup {

        private String id;
        private String name;
        private String code;
        private String remark;
        private List<TeamBeanMember> members;

        public List<TeamBeanMember> getMembers() {
            return members;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getRemark() {
            return remark;
        }

        public void setMembers(List<TeamBeanMember> members) {
            this.members = members;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public static class TeamBeanMember {

            private String id;
            private String name;
            private String code;
            private String remark;
            /**
             * Members may nest members of the same type, so a walk over this field must recurse
             * until it meets a null or empty list.
             */
            private List<TeamBeanMember> members;

            /**
             * The list is returned as List<?>, so callers get elements typed as Object and must
             * cast them to TeamBeanMember.
             */
            public List<?> getMembers() {
                return members;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getRemark() {
                return remark;
            }

            public void setMembers(List<TeamBeanMember> members) {
                this.members = members;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
