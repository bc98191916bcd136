/*
 * Holds custom permission names as string constants in a nested class, so code can refer to the
 * bridge, message and push-receive permissions without repeating the literal names.
 */
package soa.db.capacity;

/**
 * 权限集合
 */
public final class Manifest {
    public static final class permission {
        public static final String bridge = "soa.db.capacity.andpermission.bridge";
        public static final String MESSAGE = "soa.db.capacity.push.permission.MESSAGE";
        /**
         * 来自信鸽推送
         */
        public static final String XGPUSH_RECEIVE = "soa.db.capacity.permission.XGPUSH_RECEIVE";
        public static final String MIPUSH_RECEIVE = "soa.db.capacity.permission.MIPUSH_RECEIVE";
        public static final String C2D_MESSAGE = "soa.db.capacity.permission.C2D_MESSAGE";
    }
}
