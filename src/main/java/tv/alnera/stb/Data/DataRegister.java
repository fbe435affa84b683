package tv.alnera.stb.Data;

/**
 * Process-wide singleton with the logged-in email, kept in memory beside the stored preference.
 */
public class DataRegister {

    private static final DataRegister ourInstance = new DataRegister();

    public static DataRegister getInstance() {
        return ourInstance;
    }

    private DataRegister() {
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
