/*
 * Holds the permissions to request, built through Builder.
 */
package com.lorretec.gt.app.ui.util.permission;

/**
 * 要申请的权限
 */
public class AcpOptions {

    private final String[] mPermissions;

    private AcpOptions(String[] permissions) {
        mPermissions = permissions;
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    public static class Builder {

        /**
         * Defaults to empty, for which Acp reports granted at once.
         */
        private String[] mPermissions = new String[0];

        public Builder setPermissions(String... permissions) {
            // The varargs array is stored as given.
            mPermissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(mPermissions);
        }
    }
}
