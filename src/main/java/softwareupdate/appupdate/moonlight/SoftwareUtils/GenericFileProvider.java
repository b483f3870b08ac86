package softwareupdate.appupdate.moonlight.SoftwareUtils;

import androidx.core.content.FileProvider;

/**
 * Empty subclass that gives FileProvider a class name of this app's own.
 */
public class GenericFileProvider extends FileProvider {
}
