// Build step run by gmavenplus at generate-sources: unpacks each AAR that Maven resolved, puts its
// classes on the class path (test-scoped ones on the test class path) and runs Debian's aapt to
// make R for the app and for every library package, plus the resources .ap_ Robolectric loads.
def base = project.basedir
def target = new File(project.build.directory)
def ant = new groovy.ant.AntBuilder()
ant.project.buildListeners.each { it.messageOutputLevel = 0 }
def resDirs = [new File(base, 'src/main/res')]
def packages = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.artifactId }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        ant.unzip(src: a.file, dest: dir)
    }
    def classes = new File(target, a.scope == 'test' ? 'test-classes' : 'classes')
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.each { ant.unzip(src: it, dest: classes) { patternset { exclude(name: 'META-INF/**') } } }
    if (a.scope == 'test') return
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def pkg = (manifest.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
        if (pkg) packages << pkg
    }
}
def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', gen.path, '-F', new File(target, 'resources.ap_').path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
if (packages) cmd += ['--extra-packages', packages.unique().join(':')]
def proc = cmd.execute()
def out = new StringBuilder()
proc.waitForProcessOutput(out, out)
if (proc.exitValue() != 0) {
    throw new RuntimeException("aapt failed:\n" + out)
}
project.addCompileSourceRoot(gen.path)
