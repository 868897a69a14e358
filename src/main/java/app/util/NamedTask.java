package app.util;

/**
 * A NamedThread whose work is given either by overriding vrun or by overriding execute; vrun runs
 * execute unless it is overridden.
 */
public abstract class NamedTask extends NamedThread {

    public NamedTask(String tag) {
        super(tag);
    }

    @Override
    public void vrun() {
        execute();
    }

    public void execute() {
    }
}
