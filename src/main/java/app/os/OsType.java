package app.os;

/**
 * Operating systems that OperatingSystem.detectOs tells apart by the lower-case prefix of the
 * os.name property; DEFAULT matches nothing and stands for any other system.
 */
public enum OsType {
    WINDOWS("windows"),
    MAC("mac", "darwin"),
    LINUX("linux"),
    SOLARIS("sunos", "solaris"),
    DEFAULT;

    private final String[] osNamePrefixes;

    OsType(String... osNamePrefixes) {
        this.osNamePrefixes = osNamePrefixes;
    }

    public String[] getOsNamePrefixes() {
        return osNamePrefixes;
    }
}
