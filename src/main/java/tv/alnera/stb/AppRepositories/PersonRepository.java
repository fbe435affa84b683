/*
 * Lazily created singleton that hands out the person text as observable LiveData by delegating to
 * the ResourceMemoryService singleton.
 */
package tv.alnera.stb.AppRepositories;

import androidx.lifecycle.LiveData;

import tv.alnera.stb.AppRepositories.Services.MemoryService;
import tv.alnera.stb.AppRepositories.Services.ResourceMemoryService;
import tv.alnera.stb.archComponents.Resource;

public class PersonRepository {
    private MemoryService memoryService;

    private static PersonRepository ourInstance;

    public static PersonRepository getInstance() {
        if(ourInstance == null)
            ourInstance = new PersonRepository();

        return ourInstance;
    }

    private PersonRepository() {
        // The backing service is fixed here, so every caller of getText shares the same LiveData
        // the service returns.
        memoryService = ResourceMemoryService.getInstance();
    }

    public LiveData<Resource<String>> getText (){
        return memoryService.getPersonText();
    }
}
