// Stand-in for the Nuxeo runtime, automation and Seam: deploys the bundles on the class path.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Name;
import org.nuxeo.ecm.automation.core.annotations.Context;
import org.nuxeo.ecm.automation.core.annotations.Operation;
import org.nuxeo.ecm.automation.core.annotations.OperationMethod;
import org.nuxeo.ecm.automation.core.annotations.Param;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.event.EventListener;
import org.nuxeo.ecm.directory.api.DirectoryService;
import org.nuxeo.ecm.platform.query.api.PageProviderService;
import org.nuxeo.ecm.platform.relations.api.DocumentRelationManager;
import org.nuxeo.ecm.platform.relations.api.RelationManager;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.runtime.api.Framework;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NuxeoHost {

	private final Map<String, List<EventListener>> listeners = new HashMap<String, List<EventListener>>();
	public final CoreSession session = new CoreSession(listeners);
	public final NavigationContext navigationContext = new NavigationContext();
	private final Map<String, Class<?>> operations = new HashMap<String, Class<?>>();
	private final Map<String, Class<?>> components = new HashMap<String, Class<?>>();

	/** What Seam injects, by field name. */
	private final Map<String, Object> injected = new HashMap<String, Object>();

	public NuxeoHost() throws Exception {
		RelationManager relationManager = new RelationManager();
		PageProviderService pageProviders = new PageProviderService();
		DirectoryService directories = new DirectoryService();
		injected.put("documentManager", session);
		injected.put("navigationContext", navigationContext);
		injected.put("relationManager", relationManager);
		injected.put("documentRelationManager", new DocumentRelationManager(relationManager));
		for (Object service : new Object[] { relationManager, injected.get("documentRelationManager"), pageProviders, directories }) {
			Framework.register(service);
		}

		ClassLoader loader = getClass().getClassLoader();
		for (URL manifest : Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) {
			InputStream in = manifest.openStream();
			String files = new Manifest(in).getMainAttributes().getValue("Nuxeo-Component");
			in.close();
			for (String file : files == null ? new String[0] : files.split(",")) {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new URL(manifest, "../" + file.trim()).toString()).getDocumentElement();
				for (Element operation : elements(root, "operation")) {
					Class<?> type = Class.forName(operation.getAttribute("class"));
					operations.put(type.getAnnotation(Operation.class).id(), type);
				}
				for (Element listener : elements(root, "listener")) {
					// Each listener is built once and called in line by the session for every
					// event it names; Nuxeo also reads the async and postCommit attributes and can
					// run a listener after commit.
					Object instance = Class.forName(listener.getAttribute("class")).getDeclaredConstructor().newInstance();
					for (Element event : elements(listener, "event")) {
						listeners.computeIfAbsent(event.getTextContent().trim(), k -> new ArrayList<EventListener>())
								.add((EventListener) instance);
					}
				}
				for (Element provider : elements(root, "coreQueryPageProvider")) {
					pageProviders.register(provider.getAttribute("name"), text(provider, "pattern"));
				}
				for (Element directory : elements(root, "directory")) {
					directories.register(directory.getAttribute("name"), new URL(manifest, "../" + text(directory, "dataFile")));
				}
			}
		}

		// Seam scans the folders marked by a seam.properties for @Name components.
		for (URL marker : Collections.list(loader.getResources("seam.properties"))) {
			Path folder = Paths.get(marker.toURI()).getParent();
			try (Stream<Path> paths = Files.walk(folder)) {
				for (Object path : paths.toArray()) {
					String name = folder.relativize((Path) path).toString();
					Class<?> type = name.endsWith(".class") ? Class.forName(
							name.replace(".class", "").replace(File.separatorChar, '.'), false, loader) : Object.class;
					if (type.isAnnotationPresent(Name.class)) {
						components.put(type.getAnnotation(Name.class).value(), type);
					}
				}
			}
		}
	}

	/** As the automation service: a new instance, its session and parameters set, its method run. */
	public Object runOperation(String id, DocumentModel input, Map<String, Object> params) throws Exception {
		Object operation = operations.get(id).getDeclaredConstructor().newInstance();
		for (Field field : operation.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			// Any @Context field receives the session, whatever its type; Nuxeo's automation fills
			// context fields by type, such as OperationContext.
			if (field.isAnnotationPresent(Context.class)) {
				field.set(operation, session);
			}
			if (field.isAnnotationPresent(Param.class)) {
				// A missing parameter leaves null, with none of the required check or type
				// conversion that Nuxeo's automation does.
				field.set(operation, params.get(field.getAnnotation(Param.class).name()));
			}
		}
		for (Method method : operation.getClass().getMethods()) {
			if (method.isAnnotationPresent(OperationMethod.class)) {
				// Calls the first @OperationMethod found, whatever its parameter type; Nuxeo
				// chooses the method by the input type.
				return method.invoke(operation, input);
			}
		}
		return null;
	}

	/** As Seam: a new instance of the named component, its @In fields set by name. */
	public Object component(String name) throws Exception {
		// A new instance on each call, not the one conversation-scoped instance that Seam keeps.
		Object component = components.get(name).getDeclaredConstructor().newInstance();
		for (Class<?> type = component.getClass(); type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(In.class)) {
					field.setAccessible(true);
					field.set(component, injected.get(field.getName()));
				}
			}
		}
		return component;
	}

	private static List<Element> elements(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		List<Element> found = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++) {
			found.add((Element) nodes.item(i));
		}
		return found;
	}

	private static String text(Element parent, String tag) {
		return elements(parent, tag).get(0).getTextContent().trim();
	}
}
