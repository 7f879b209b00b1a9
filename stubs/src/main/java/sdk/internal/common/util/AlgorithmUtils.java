// Stand-in for the QN SDK algorithm choice: maps a user's shape and goal to an algorithm id.
package sdk.internal.common.util;

import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;

/**
 * Shape goals (GOAL_*) need a shape, activity goals (POWER_*) need none; other pairs give -1.
 * No goal gives 0 without a shape and 10 with one, both meaning "use the device's algorithm".
 */
public class AlgorithmUtils {
    public static int getShapeGoalType(UserShape shape, UserGoal goal) {
        if (goal == UserGoal.GOAL_NONE) {
            return shape == UserShape.SHAPE_NONE ? 0 : 10;
        }
        if (goal.isPower()) {
            return shape == UserShape.SHAPE_NONE ? goal.getCode() : -1;
        }
        return shape == UserShape.SHAPE_NONE ? -1 : shape.getCode() * 10 + goal.getCode();
    }

    public static int matchAlgorithm(UserShape shape, UserGoal goal) {
        return getShapeGoalType(shape, goal);
    }

    public static int getAlgorithmByShapeGoal(UserShape shape, UserGoal goal) {
        return getShapeGoalType(shape, goal);
    }

    public static int getAlgorithm(UserShape shape, UserGoal goal) {
        return getShapeGoalType(shape, goal);
    }

    /**
     * For user-management scales: athlete mode (1) sets the high bit of the algorithm byte.
     */
    public static int convertAlgorithm(int athleteType, int algorithm) {
        return athleteType == 1 ? algorithm | 0x80 : algorithm;
    }

    public static int resolveAlgorithm(int athleteType, int algorithm) {
        return convertAlgorithm(athleteType, algorithm);
    }

    public static int convertUserScaleAlgorithm(int athleteType, int algorithm) {
        return convertAlgorithm(athleteType, algorithm);
    }

    public static int toWspAlgorithm(int athleteType, int algorithm) {
        return convertAlgorithm(athleteType, algorithm);
    }
}
