// Android resources for the plain Maven build; run by gmavenplus in generate-sources (see pom.xml).
// 1. unpack every resolved AAR under ${build.dir}/android/aars and put its classes.jar (and libs/*.jar) on the
//    class path in its place; 2. merge the library manifests into src/main/AndroidManifest.xml;
// 3. aapt package src/main/res plus every non-test AAR's res against the Debian framework-res (API 29);
// 4. write R.java for the app and one R per library package; wipe compiled classes when R.txt changes.
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.w3c.dom.Element

final String ANDROID = 'http://schemas.android.com/apk/res/android', TOOLS = 'http://schemas.android.com/tools'
String appPkg = project.properties['android.package']
File base = project.basedir, out = new File(project.build.directory, 'android'), gen = new File(project.build.directory, 'generated-sources/r')
File appRes = new File(base, 'src/main/res')

// 1. AARs
def handler = new DefaultArtifactHandler('aar'); handler.addedToClasspath = true; handler.language = 'java'
def libs = [], extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  File dir = new File(out, "aars/${a.groupId}-${a.artifactId}-${a.version}")
  if (!new File(dir, '.done').exists()) {
    dir.deleteDir()
    new ZipFile(a.file).withCloseable { z -> z.entries().each { e ->
      File f = new File(dir, e.name)
      if (e.directory) f.mkdirs() else { f.parentFile.mkdirs(); f.withOutputStream { it << z.getInputStream(e) } }
    } }
    // aapt v1 fixes, on our copy: <id name=x/> -> <item type="id" .../>; no format= on android: attrs in styleables
    if (new File(dir, 'res').directory) new File(dir, 'res').eachFileRecurse { f ->
      if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
        f.text = f.text.replaceAll(/<id\b/, '<item type="id"').replace('</id>', '</item>')
          .replaceAll(/<attr\s[^>]*name="android:[^>]*>/) { String t -> t.replaceAll(/\s+format="[^"]*"/, '') }
      }
    }
    new File(dir, '.done').text = ''
  }
  a.file = new File(dir, 'classes.jar'); a.artifactHandler = handler
  if (new File(dir, 'libs').directory) new File(dir, 'libs').eachFileMatch(~/.*\.jar/) { j ->
    extra << new DefaultArtifact(a.groupId, "${a.artifactId}-${j.name - '.jar'}", a.version, a.scope, 'jar', null, handler).tap { file = j }
  }
  if (a.scope != 'test') libs << dir
}
if (extra) project.resolvedArtifacts = new LinkedHashSet(project.artifacts + extra)

// 2. manifest merge: library permissions etc. and <application> children; same-named elements merged
def dbf = DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
def kids = { Element e -> (0..<e.childNodes.length).collect { e.childNodes.item(it) }.findAll { it instanceof Element } }
def doc = dbf.newDocumentBuilder().parse(new File(base, 'src/main/AndroidManifest.xml'))
Element root = doc.documentElement
if (!root.getAttribute('package')) root.setAttribute('package', appPkg)
Element app = kids(root).find { it.tagName == 'application' } ?: root.appendChild(doc.createElement('application'))
if (!kids(root).find { it.tagName == 'uses-sdk' }) {
  Element sdk = doc.createElement('uses-sdk')
  sdk.setAttributeNS(ANDROID, 'android:minSdkVersion', project.properties['android.minSdk'])
  sdk.setAttributeNS(ANDROID, 'android:targetSdkVersion', project.properties['android.targetSdk'])
  root.insertBefore(sdk, root.firstChild)
}
def mergeOne
def merge = { Element into, Element src -> kids(src).each { mergeOne(into, it) } }
mergeOne = { Element into, Element c ->
  if (c.getAttributeNS(TOOLS, 'node') in ['remove', 'removeAll']) return
  String name = c.getAttributeNS(ANDROID, 'name')
  Element same = kids(into).find { it.tagName == c.tagName && (name ? it.getAttributeNS(ANDROID, 'name') == name : it.isEqualNode(c)) }
  if (same == null) { into.appendChild(doc.importNode(c, true)); return }
  if (!name) return
  (0..<c.attributes.length).collect { c.attributes.item(it) }.findAll { !same.hasAttributeNS(it.namespaceURI, it.localName) }
    .each { same.setAttributeNodeNS(doc.importNode(it, true)) }
  merge(same, c)
}
libs.each { dir ->
  Element lib = dbf.newDocumentBuilder().parse(new File(dir, 'AndroidManifest.xml')).documentElement
  kids(lib).each { it.tagName == 'application' ? merge(app, it) : it.tagName != 'uses-sdk' ? mergeOne(root, it) : null }
}
def strip
strip = { Element e ->  // the app's tools:node="remove" drops an element; other tools: attributes just go
  if (e.getAttributeNS(TOOLS, 'node') in ['remove', 'removeAll']) { e.parentNode.removeChild(e); return }
  (0..<e.attributes.length).collect { e.attributes.item(it) }.findAll { it.namespaceURI == TOOLS || it.nodeValue == TOOLS }.each { e.removeAttributeNode(it) }
  kids(e).each(strip)
}
strip(root)
out.mkdirs()
File manifest = new File(out, 'AndroidManifest.xml')
def sw = new StringWriter()
TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw))
manifest.text = sw.toString().replace('${applicationId}', appPkg)

// 3. aapt; ids used as @id/x before any @+id/x declares them (forward references) get declared in an extra values file
def resDirs = [appRes] + libs.collect { new File(it, 'res') }.findAll { it.directory }
def ids = new TreeSet()
resDirs.each { it.eachFileRecurse { f -> if (f.name.endsWith('.xml')) ids.addAll(f.text.findAll(/@id\/([\w.]++)(?!:)/) { m, n -> n }) } }
File idsRes = new File(out, 'ids-res/values'); idsRes.mkdirs()
new File(idsRes, 'ids.xml').text = '<resources>\n' + ids.collect { "  <item type=\"id\" name=\"$it\"/>\n" }.join() + '</resources>\n'
File tmp = new File(out, 'aapt'); tmp.deleteDir(); tmp.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', manifest,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', new File(out, 'resources.ap_'),
           '-J', tmp, '--output-text-symbols', tmp] + (resDirs + idsRes.parentFile).collectMany { ['-S', it] }
if (new File(base, 'src/main/assets').directory) cmd += ['-A', new File(base, 'src/main/assets')]
def proc = new ProcessBuilder(cmd*.toString()).redirectErrorStream(true).start()
String aaptOut = proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$aaptOut")

// 4. R classes; R constants are inlined by javac/kotlinc, so a changed R.txt wipes the compiled classes
File rtxt = new File(out, 'R.txt'), newR = new File(tmp, 'R.txt')
if (!rtxt.exists() || rtxt.text != newR.text || !gen.exists()) {
  [project.build.outputDirectory, project.build.testOutputDirectory].each { new File(it).deleteDir() }
  gen.deleteDir()
  String appPath = appPkg.replace('.', '/') + '/R.java'
  new File(gen, appPath).with { parentFile.mkdirs(); bytes = new File(tmp, appPath).bytes }
  def sym = [:]; newR.eachLine { l -> def p = l.split(' ', 4); sym[p[1] + ' ' + p[2]] = p }
  def byPkg = [:].withDefault { new TreeMap().withDefault { new LinkedHashSet() } }
  libs.each { dir ->
    String pkg = dbf.newDocumentBuilder().parse(new File(dir, 'AndroidManifest.xml')).documentElement.getAttribute('package')
    File txt = new File(dir, 'R.txt')
    if (pkg != appPkg && txt.exists()) txt.eachLine { l -> def p = l ? sym[l.split(' ')[1] + ' ' + l.split(' ')[2]] : null; if (p) byPkg[pkg][p[1]] << p }
  }
  byPkg.each { pkg, types ->
    def sb = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    types.each { type, fields ->
      sb << "  public static final class $type {\n"
      fields.each { p -> sb << "    public static final ${p[0]} ${p[2]} = ${p[3]};\n" }
      sb << "  }\n"
    }
    new File(gen, pkg.replace('.', '/') + '/R.java').with { parentFile.mkdirs(); text = sb.append('}\n').toString() }
  }
  rtxt.bytes = newR.bytes
}
project.addCompileSourceRoot(gen.path)
