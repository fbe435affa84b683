/*
 * Reads text files bundled as raw resources on a background thread and publishes them as LiveData
 * singletons. Each text is a LiveData subclass that starts a read when it gains its first active
 * observer and clears its value when the last one leaves, so every new activation rereads the
 * file. A read publishes a loading Resource first, then either a success holding the full text or
 * an error describing the exception.
 */
package tv.alnera.stb.AppRepositories.Services;

import android.content.res.Resources;

import androidx.lifecycle.LiveData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.R;
import tv.alnera.stb.archComponents.Resource;
import tv.alnera.stb.archComponents.Status;

public class ResourceMemoryService implements MemoryService {
    private static ResourceMemoryService ourInstance;

    public static ResourceMemoryService getInstance() {
        if(ourInstance == null)
            ourInstance = new ResourceMemoryService();

        return ourInstance;
    }

    private ResourceMemoryService() {
    }

    @Override
    public LiveData<Resource<String>> getPersonText() {
        return PersonText.getInstance();
    }

    @Override
    public LiveData<Resource<String>> getPrivacyPolicyText() {
        return PrivatePolicyText.getInstance();
    }

    /**
     * Shared loading logic. Subclasses supply only the raw resource id and the charset used to
     * decode it.
     */
    private static abstract class ResourceText extends LiveData<Resource<String>>{
        /**
         * Static in the base class, so a single thread serves every text and reads of different
         * texts run one after another.
         */
        private static final Executor LOAD_EXECUTOR = Executors.newSingleThreadExecutor();

        void loadText(){
            Resource<String> oldValue = getValue();
            // A read already in flight is not started again. A null value, present before the
            // first load or after onInactive, lets the load proceed.
            if(oldValue != null && oldValue.status == Status.LOADING)
                return;

            // setValue must run on the main thread. loadText is reached from onActive, which
            // LiveData calls there.
            setValue(Resource.loading(null));
            // Each load runs on a shared background executor thread, so results come back through
            // postValue rather than setValue.
            LOAD_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Resources resources = AppContext.getInstance().getContext().getResources();
                    InputStream inputStream = resources.openRawResource(getTextResourceId());
                    StringBuilder text = new StringBuilder();
                    try {
                        // An unknown charset name throws UnsupportedEncodingException here, which
                        // the outer catch turns into an error Resource.
                        Reader reader = new InputStreamReader(inputStream, getCharsetName());
                        BufferedReader bufferedReader = new BufferedReader(reader);

                        try {
                            String line = bufferedReader.readLine();
                            while (line != null) {
                                // readLine strips the line terminator, so each line gets a single
                                // "\n" back. For example, "a\r\nb" becomes "a\nb\n", and an empty
                                // file yields "".
                                text.append(line).append("\n");
                                line = bufferedReader.readLine();
                            }
                        } catch (IOException e) {
                            String msg = e.getMessage();
                            msg = (msg != null) ? msg : "null";
                            // The message has the form class name, ", msg: ", then the exception
                            // message or the literal "null", e.g. "java.io.IOException, msg:
                            // null".
                            postValue(Resource.<String>error(e.getClass().getName() + ", msg: " + msg, null));
                            // Returning skips the success post, while the finally block still
                            // closes the stream.
                            return;
                        }

                    } catch (UnsupportedEncodingException e) {
                        String msg = e.getMessage();
                        msg = (msg != null) ? msg : "null";
                        postValue(Resource.<String>error(e.getClass().getName() + ", msg: " + msg, null));
                        return;
                    } finally {
                        try {
                            // Only the raw stream is closed, which also covers the reader wrappers
                            // built on it. A failure to close is ignored, so it never replaces an
                            // already posted result.
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }

                    String personText = text.toString();
                    postValue(Resource.success(personText));
                }
            });
        }

        abstract int getTextResourceId();
        abstract String getCharsetName();


        @Override
        protected void onActive() {
            // Runs when the number of active observers goes from zero to one.
            loadText();
        }

        @Override
        protected void onInactive() {
            // Clearing the value makes the next activation show loading again and trigger a fresh
            // read.
            setValue(null);
        }
    }

    private static class PrivatePolicyText extends ResourceText{
        private static PrivatePolicyText ourInstance;

        public static PrivatePolicyText getInstance() {
            if(ourInstance == null)
                ourInstance = new PrivatePolicyText();

            return ourInstance;
        }

        private PrivatePolicyText() {
        }

        @Override
        int getTextResourceId() {
            return R.raw.privacy_policy;
        }

        @Override
        String getCharsetName() {
            // The raw privacy policy file is decoded as KOI8-R, so its bytes must be stored in
            // that encoding.
            return "KOI8-R";
        }
    }

    private static class PersonText extends ResourceText{
        private static PersonText ourInstance;

        public static PersonText getInstance() {
            if(ourInstance == null)
                ourInstance = new PersonText();

            return ourInstance;
        }

        private PersonText() {
        }

        @Override
        int getTextResourceId() {
            return R.raw.person;
        }

        @Override
        String getCharsetName() {
            // The raw person file is decoded as UTF-8.
            return "UTF-8";
        }
    }
}
