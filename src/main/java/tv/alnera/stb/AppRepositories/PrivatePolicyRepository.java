/*
 * Lazily created singleton that exposes the privacy policy text as observable LiveData, taken from
 * the ResourceMemoryService singleton.
 */
package tv.alnera.stb.AppRepositories;

import androidx.lifecycle.LiveData;

import tv.alnera.stb.AppRepositories.Services.MemoryService;
import tv.alnera.stb.AppRepositories.Services.ResourceMemoryService;
import tv.alnera.stb.archComponents.Resource;

public class PrivatePolicyRepository {
    private MemoryService memoryService;

    private static PrivatePolicyRepository ourInstance;

    public static PrivatePolicyRepository getInstance() {
        if(ourInstance == null)
            ourInstance = new PrivatePolicyRepository();

        return ourInstance;
    }

    private PrivatePolicyRepository() {
        // The service is bound once in the constructor, so repeated getText calls return whatever
        // the same service instance provides.
        memoryService = ResourceMemoryService.getInstance();
    }

    public LiveData<Resource<String>> getText (){
        return memoryService.getPrivacyPolicyText();
    }
}
