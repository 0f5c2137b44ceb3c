package app.media2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.J_2;
import androidx.lifecycle.ViewModelKt;

import Z4.D_2;
import Z4.v_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the project list state. searchQuery starts empty, which makes ProjectListLoader read every
 * project.
 */
public final class ProjectsViewModel extends AndroidViewModel {

    public J_2 projects;

    public String searchQuery;

    public int sortMode;

    public ProjectsViewModel(Application application) {
        Intrinsics.f(application, "application");
        super(application);
        this.searchQuery = "";
    }

    public final void loadProjects() {
        // Loads on the D_2.b dispatcher inside viewModelScope, so the load is cancelled when the
        // view model is cleared.
        v_2.k(ViewModelKt.getViewModelScope(this), D_2.b, new ProjectListLoader(this, null), 2);
    }
}
