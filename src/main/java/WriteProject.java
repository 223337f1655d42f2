import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The constructor does all the work: it writes the current project as XML to writeFile, replacing
 * any existing content.
 */
public class WriteProject {

    PrintWriter out;
    File outputFile;

    WriteProject(File writeFile) throws IOException {
        String indent = "   ";
        outputFile = writeFile;

        // A file that can't be opened throws here, before anything is written.
        out = new PrintWriter(new FileWriter(outputFile));

        out.println("<?xml version='1.0'?>");
        out.println("<project>");
        out.print(indent + "<title>");
        // Titles, the home URL, the work directory and picture paths go through fixup. The boolean
        // flags are printed unescaped.
        out.print(fixup(Photo2Html.currentProject.getProjectTitle()));
        out.println("</title>");

        out.print(indent + "<homeURL>");
        out.print(fixup(Photo2Html.currentProject.getHomeURL()));
        out.println("</homeURL>");

        out.print(indent + "<workDir>");
        out.print(fixup(Photo2Html.currentProject.getWorkDir().getPath()));
        out.println("</workDir>");

        out.print(indent + "<createIndex>");
        out.print(Photo2Html.currentProject.createIndex);
        out.println("</createIndex>");

        out.print(indent + "<showIsStandard>");
        out.print(Photo2Html.currentProject.showStandardCompliant);
        out.println("</showIsStandard>");

        out.print(indent + "<endorseP2H>");
        out.print(Photo2Html.currentProject.endorseP2H);
        out.println("</endorseP2H>");

        out.print(indent + "<endorseGimp>");
        out.print(Photo2Html.currentProject.endorseGimp);
        out.println("</endorseGimp>");

        out.print(indent + "<endorseMozilla>");
        out.print(Photo2Html.currentProject.endorseMozilla);
        out.println("</endorseMozilla>");


        // loop for pictures
        for (int i = 0; i < Photo2Html.currentProject.pics.size(); i++) {
            Pictures tmpP = (Pictures) Photo2Html.currentProject.pics.get(i);
            out.println(indent + "<pic>");
            // This writes the picture's own position field, not the loop counter i.
            out.println(indent + indent + "<index>" + tmpP.position + "</index>");
            out.println(indent + indent + "<text>" + fixup(tmpP.picTitle) + "</text>");
            out.println(indent + indent + "<file>" + fixup(tmpP.picFile.getAbsolutePath()) + "</file>");
            out.println(indent + "</pic>");
        } // end of for
        out.println("</project>");
        // Closing flushes the buffered writer; without it the end of the file can be lost.
        out.close();
    }

    // escapes the XML special characters
    String fixup(String s) {

        StringBuffer sb = new StringBuffer();
        // s must not be null, or length() throws NullPointerException. An empty string returns an
        // empty string.
        int len = s.length();

        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            // All five XML special characters are replaced, so the result fits in element text and
            // quoted attributes alike. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            } // end of switch


        } // end of for

        return sb.toString();
    }

}
