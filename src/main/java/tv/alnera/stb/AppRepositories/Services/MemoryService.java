/*
 * Source of the two app texts, each delivered as LiveData carrying a Resource that wraps the
 * loading state and the string.
 */
package tv.alnera.stb.AppRepositories.Services;

import androidx.lifecycle.LiveData;

import tv.alnera.stb.archComponents.Resource;

public interface MemoryService {
    LiveData<Resource<String>> getPersonText();
    LiveData<Resource<String>> getPrivacyPolicyText();
}
