import java.io.File;
import java.util.Vector;

/**
 * The project that Photo2Html.currentProject holds: its title, home URL, work directory, the
 * flags for the generated pages and its pictures in display order. Other classes read and set the
 * fields directly.
 */
public class Project {

    String projectTitle = "";
    String homeURL = "";
    File workDir;

    boolean createIndex;
    boolean showStandardCompliant;
    boolean endorseP2H;
    boolean endorseGimp;
    boolean endorseMozilla;

    // the Pictures of the project, in display order
    Vector pics = new Vector();

    public String getProjectTitle() {
        return projectTitle;
    }

    public String getHomeURL() {
        return homeURL;
    }

    public File getWorkDir() {
        return workDir;
    }

}
