import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The constructor does all the work: it reads a project file that WriteProject wrote into
 * Photo2Html.currentProject, which the caller has just made new.
 */
public class ReadProject {

    // A file that is not well-formed XML throws, and the caller keeps its open project.
    ReadProject(File readFile) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(readFile);
        Element root = document.getDocumentElement();
        Project project = Photo2Html.currentProject;

        project.projectTitle = text(root, "title");
        project.homeURL = text(root, "homeURL");
        project.workDir = new File(text(root, "workDir"));
        project.createIndex = Boolean.parseBoolean(text(root, "createIndex"));
        project.showStandardCompliant = Boolean.parseBoolean(text(root, "showIsStandard"));
        project.endorseP2H = Boolean.parseBoolean(text(root, "endorseP2H"));
        project.endorseGimp = Boolean.parseBoolean(text(root, "endorseGimp"));
        project.endorseMozilla = Boolean.parseBoolean(text(root, "endorseMozilla"));

        // the pictures, in the file's order
        NodeList picList = root.getElementsByTagName("pic");
        for (int i = 0; i < picList.getLength(); i++) {
            Element pic = (Element) picList.item(i);
            Pictures tmpP = new Pictures();
            tmpP.position = Integer.parseInt(text(pic, "index"));
            tmpP.picTitle = text(pic, "text");
            tmpP.setFile(new File(text(pic, "file")));
            project.pics.add(tmpP);
        }
    }

    // the text of the first element named tag below parent, or "" when there is none
    String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        if (list.getLength() == 0) {
            return "";
        }
        return list.item(0).getTextContent();
    }

}
