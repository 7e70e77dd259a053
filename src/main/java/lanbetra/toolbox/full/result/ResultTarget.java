/*
 * EventBus event that carries the activity class chosen as the result target.
 */
package lanbetra.toolbox.full.result;

public class ResultTarget {

    public Class<?> targetClass;
    public ResultTarget(Class<?> targetClass) {
        this.targetClass = targetClass;
    }
}
