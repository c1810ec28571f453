// Stand-in for AndroidX Activity 1.2's ActivityResultLauncher (the served activity 1.0.0 predates it): only lets the PictureSelector AAR's forResult overloads resolve; nothing here creates one.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);

    public abstract void unregister();
}
