// Stand-in for the QN SDK licence file parser (second entry point): same as FileDataParser.
package sdk.core.base.util;

import com.qn.device.bean.FileData;

public class FileParser {
    public static FileData parse(String text) {
        return FileDataParser.parse(text);
    }
}
