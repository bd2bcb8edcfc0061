/*
 * Models a team tree with list fields at three levels. A TeamGroup holds TeamSubGroup entries and
 * TeamPerson entries, a TeamSubGroup holds TeamSubMember entries and its own TeamPerson list, and
 * a TeamSubMember holds TeamPerson entries. On first call, each list getter creates and stores an
 * empty ArrayList if the field is null, so callers can iterate or add without null checks and
 * their additions persist in the object. Setters store the given list as is, including null, which
 * the next getter call replaces with a fresh empty list.
 */
package com.ralleto.qhd.team;

import java.util.ArrayList;
import java.util.List;

public class TeamGroup {
    private String id;
    private String name;
    private String code;
    private String remark;
    private String pid;
    private int sort;
    private List<TeamSubGroup> subGroups;
    private List<TeamPerson> persons;

    /**
     * Returns the stored list itself, so changes made by the caller modify this group; calling
     * setSubGroups afterwards discards those changes.
     */
    public List<TeamSubGroup> getSubGroups() {
        if (subGroups == null) {
            // Initial capacity 0 allocates no backing array until the first add.
            subGroups = new ArrayList<>(0);
        }
        return subGroups;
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

    /**
     * Created lazily like getSubGroups, so a group read before any setter reports zero persons
     * rather than null.
     */
    public List<TeamPerson> getPersons() {
        if (persons == null) {
            persons = new ArrayList<>(0);
        }
        return persons;
    }

    public void setSubGroups(List<TeamSubGroup> subGroups) {
        this.subGroups = subGroups;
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

    public void setPersons(List<TeamPerson> persons) {
        this.persons = persons;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Static nested class, so instances exist independently of any TeamGroup and are linked to one
     * only by being placed in its subGroups list.
     */
    public static class TeamSubGroup {
        private String id;
        private String name;
        private String code;
        private String remark;
        private String pid;
        private int sort;
        private List<TeamSubMember> members;
        /**
         * Persons attached directly to this subgroup, kept apart from those under its members.
         */
        private List<TeamPerson> persons;

        /**
         * Same lazy rule as the outer class: a null members field becomes an empty list, stored on
         * first read.
         */
        public List<TeamSubMember> getMembers() {
            if (members == null) {
                members = new ArrayList<>(0);
            }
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

        public List<TeamPerson> getPersons() {
            if (persons == null) {
                persons = new ArrayList<>(0);
            }
            return persons;
        }

        public void setMembers(List<TeamSubMember> members) {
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

        public void setPersons(List<TeamPerson> persons) {
            this.persons = persons;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Lowest grouping level; it holds only persons and no further nested lists.
         */
        public static class TeamSubMember {
            private String id;
            private String name;
            private String code;
            private String remark;
            private String pid;
            private int sort;
            private List<TeamPerson> persons;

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

            /**
             * Creates and stores an empty list when unset, so repeated calls return the same
             * instance.
             */
            public List<TeamPerson> getPersons() {
                if (persons == null) {
                    persons = new ArrayList<>(0);
                }
                return persons;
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

            public void setPersons(List<TeamPerson> persons) {
                this.persons = persons;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }

    /**
     * Leaf entry shared by all three levels; it has no list fields, and its getters return null
     * until set.
     */
    public static class TeamPerson {
        private String id;
        private String name;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
