import java.io.File;

/**
 * One picture of the project: its file, its title (PICDESCRIPTION on the picture's page) and its
 * position, which WriteProject writes as <index>.
 */
public class Pictures {

    File picFile;
    String picTitle = "";
    int position;

    public void setFile(File file) {
        picFile = file;
    }

    public File getFile() {
        return picFile;
    }

    public String getPicTitle() {
        return picTitle;
    }

}
