package pk.zalbetro.kaptaansquest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Names the permission string that the app declares for C2D messaging.
     */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="pk.zalbetro.kaptaansquest.permission.C2D_MESSAGE";
    }
}
