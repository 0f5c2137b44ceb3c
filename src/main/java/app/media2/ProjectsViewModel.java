/*
 * Android view model that holds the project list LiveData along with the search query and sort
 * mode. loadProjects starts a ProjectListLoader, which reads searchQuery and posts its results
 * into projects.
 */
package app.media2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectsViewModel extends AndroidViewModel {

    public MutableLiveData<java.util.List<app.data.ProjectInfo>> projects;

    public String searchQuery;

    public int sortMode;

    public ProjectsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // Starts empty, so the first load lists every project.
        this.searchQuery = "";
    }

    public final void loadProjects() {
        // Loads on the IO dispatcher inside viewModelScope, so the load is cancelled when the
        // view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ProjectListLoader(this, null));
    }
}
