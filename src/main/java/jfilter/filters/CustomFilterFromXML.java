package jfilter.filters;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jfilter.AbstractFilter;
import jfilter.FilterException;
import jfilter.rules.IRule;
import jfilter.rules.IRuleGroup;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Класс дл€ создани€ произвольных наборов правил из XML-файла конфигурации
 * следующего формата:
 *
 <?xml version="1.0" encoding="UTF-8"?>
 <root>
 <include file="filename"/>
 <rulesGroup class="jfilter.rulesGroup.XXXRulesGroup">
 <parameter type="string|integer|double|timestamp">
 <name>param1</name>
 <value>value1</value>
 </parameter>
 </rulesGroup>
 <rule class="jfilter.rules.wacko.PreformattedRule">
 <parameter type="string|integer|double|timestamp">
 <name>param1</name>
 <value>value1</value>
 </parameter>
 </rule>
 </root>
 *
 */
public class CustomFilterFromXML extends AbstractFilter {
  /** —трока */
  private static final String TYPE_STRING = "string";
  /** Ќатуральное число */
  private static final String TYPE_INTEGER = "integer";
  /** ƒействительное число */
  private static final String TYPE_DOUBLE = "double";
  /** ƒата и врем€ */
  private static final String TYPE_TIMESTAMP = "timestamp";
  /**Hодитель дл€ element с именем параметра */
  private static final String ELEMENT_NAME = "name";
  /** Hодитель дл€ attribute с типом параметра */
  private static final String ATTRIBUTE_TYPE = "type";
  /** Hодитель дл€ element со значением параметра */
  private static final String ELEMENT_VALUE = "value";
  /** Hодитель дл€ attribute с ссылкой на класс */
  private static final String ATTRIBUTE_CLASS = "class";

  /** ѕериод обновлени€ фильтра по умолчанию, мс */
  private static final int DEFAULT_UPDATE_PERIOD = 30000;
  /** Max глубина рекурсии включени€ файлов */
  private static final int MAX_RECURSE_DEPTH = 5;

  /** »м€ файла с правилами */
  private String _fileName = null;
  /** ѕериод обновлени€ фильтра, мс */
  private long _updatePeriod = DEFAULT_UPDATE_PERIOD;
  /** ¬рем€ последнего считывани€ файла конфигурации */
  private transient long _fileLastUpdated = 0;
  /** ¬рем€ последней проверки даты файла конфигурации */
  private transient long _fileLastUpdatedChecked = 0;

  /**
   * Hастраиваемый конструктор. »нициализирует фильтр правилами из файла.
   * @param aXMLFileName »м€ файла с правилами
   * @throws FilterException
   */
  public CustomFilterFromXML(String aXMLFileName) throws FilterException {
    // The rule set always starts empty before the first load, so every rule present comes from the
    // file and the files it includes.
    super();
    _fileName = aXMLFileName;
    clearFilter();
    loadFromXML(_fileName, 0);
  }

  /**
   * Hастраиваемый конструктор. »нициализирует фильтр правилами из файла.
   * @param aXMLFileName »м€ файла с правилами
   * @param aUpdatePeriod ѕериод обновлени€ правил, мс.
   * @throws FilterException
   */
  public CustomFilterFromXML(String aXMLFileName, long aUpdatePeriod)
      throws FilterException {
    // A period of 0 makes every call to process look at the file date.
    super();
    _fileName = aXMLFileName;
    _updatePeriod = aUpdatePeriod;
    clearFilter();
    loadFromXML(_fileName, 0);
  }

  /**
   * «агрузка правил из XML-файла.
   * @param aFileName «агружаемый файл
   * @param aRecurseDepth “екуща€ глубина рекурсии включени€ файлов
   * @throws FilterException
   */
  private void loadFromXML(String aFileName, int aRecurseDepth) throws FilterException{
    // The root file is depth 0, so includes may nest five levels deep. A sixth level, or a file
    // that includes itself, ends here with an exception instead of endless recursion.
    if (aRecurseDepth > MAX_RECURSE_DEPTH) {
      throw new FilterException(FilterException.FATAL, "Too deep include recursion");
    }

    // The timestamps are set before parsing, and each included file sets them again. Example: a
    // load at time T with the default period checks the date no earlier than T + 30000 ms.
    long currentTime = System.currentTimeMillis();
    _fileLastUpdatedChecked = currentTime + _updatePeriod;
    _fileLastUpdated = currentTime;

    Document document = null;
    try {
      SAXReader reader = new SAXReader();
      // These two features stop the parser from resolving external entities declared in the file.
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // The content is always decoded as UTF-8, because the parser is given a Reader.
      document = reader.read(new InputStreamReader(new FileInputStream(
        aFileName), "UTF-8"));
    } catch(Exception e){ e.printStackTrace(); }
    // On a read or parse failure the stack trace is printed and nothing more is loaded. Rules
    // added so far stay, and a missing included file is skipped.
    if (document == null) return;
    // The old rules are dropped only once the top-level file has been read.
    if (aRecurseDepth == 0) clearFilter();

    Element root = document.getRootElement();
    // Rules and groups are added in document order, with the content of each include inserted
    // where its element stands. Unknown elements are ignored.
    for (Iterator i = root.elementIterator(); i.hasNext();) {
      Element element = (Element) i.next();
      if ( element.getName().equals("rule")) {
        loadRule(element);
      } else if (element.getName().equals("rulesGroup")) {
        loadRuleGroup(element);
      } else if (element.getName().equals("include")) {
        Attribute attributeFile = element.attribute("file");
        // An include with a missing or empty file attribute is ignored. A relative path resolves
        // against the working directory, not against the including file.
        if (attributeFile != null && attributeFile.getValue() != null &&
            attributeFile.getValue().length() > 0)
          loadFromXML(attributeFile.getValue(), aRecurseDepth + 1);
      }
    }
  }

  /**
   * «агрузка группы правил из XML-файла.
   * @param aElement Hабор настроек правила - имена, типы и значени€ параметров в
   * виде XML-document.
   * @throws FilterException
   */
  private void loadRuleGroup(Element aElement) throws FilterException {
    // The class attribute is required, because getText is called on it directly.
    String ruleGroupClassName = aElement.attribute(ATTRIBUTE_CLASS).getText();
    Map parameters = new HashMap();
    String name;
    String type;
    Element parameter;
    // Every child element is read as a parameter and must have a name child and a type attribute.
    // A duplicate name keeps the last value.
    for(Iterator i = aElement.elementIterator(); i.hasNext();) {
      parameter = (Element) i.next();

      name = parameter.element(ELEMENT_NAME).getText();
      // Type names match in any letter case. An unknown type drops the parameter without an error.
      type = parameter.attribute(ATTRIBUTE_TYPE).getText().toLowerCase();
      if (type.equals(TYPE_STRING)) {
        parameters.put(name, parameter.element(ELEMENT_VALUE).getText());
      } else if (type.equals(TYPE_INTEGER)) {
        // A number that cannot be parsed throws NumberFormatException, which is not wrapped in
        // FilterException.
        parameters.put(name, new Integer(parameter.element(ELEMENT_VALUE).getText()));
      } else if (type.equals(TYPE_DOUBLE)) {
        parameters.put(name, new Double(parameter.element(ELEMENT_VALUE).getText()));
      } else if (type.equals(TYPE_TIMESTAMP)) {
        // Timestamp.valueOf takes the form yyyy-mm-dd hh:mm:ss[.f...] and throws
        // IllegalArgumentException for anything else.
        parameters.put(name, Timestamp.valueOf(parameter.element(ELEMENT_VALUE).getText()));
      }
    }

    Class c;
    IRuleGroup ruleGroup;
    try {
      c = getClass().getClassLoader().loadClass(ruleGroupClassName);
      // The class must have an accessible no-argument constructor and implement IRuleGroup.
      ruleGroup = (IRuleGroup) c.newInstance();
      ruleGroup.setParameters(parameters);
      // The group registers its rules on this filter itself.
      ruleGroup.addRules(this);
    } catch (ClassNotFoundException cnfe) {
      throw new FilterException(FilterException.FATAL, "Can't find ruleGroup class \"" +
                                ruleGroupClassName + "\"", cnfe);
    } catch (IllegalAccessException iae) {
      throw new FilterException(FilterException.FATAL, "Exception during instantiating ruleGroup class \"" +
                                ruleGroupClassName + "\"", iae);
    } catch (InstantiationException ie) {
      throw new FilterException(FilterException.FATAL, "Exception during instantiating ruleGroup class \"" +
                                ruleGroupClassName + "\" (no default constructor?)", ie);
    }
  }

  /**
   * «агрузка правил из XML-файла.
   * @param aElement Hабор настроек правила - имена, типы и значени€ параметров в
   * виде XML-document.
   * @throws FilterException
   */
  private void loadRule(Element aElement) throws FilterException {
    String ruleClassName = aElement.attribute(ATTRIBUTE_CLASS).getText();
    Map parameters = new HashMap();
    String name;
    String type;
    Element parameter;
    for(Iterator i = aElement.elementIterator(); i.hasNext();) {
      parameter = (Element) i.next();

      name = parameter.element(ELEMENT_NAME).getText();
      type = parameter.attribute(ATTRIBUTE_TYPE).getText().toLowerCase();
      if (type.equals(TYPE_STRING)) {
        parameters.put(name, parameter.element(ELEMENT_VALUE).getText());
      } else if (type.equals(TYPE_INTEGER)) {
        parameters.put(name, new Integer(parameter.element(ELEMENT_VALUE).getText()));
      } else if (type.equals(TYPE_DOUBLE)) {
        parameters.put(name, new Double(parameter.element(ELEMENT_VALUE).getText()));
      } else if (type.equals(TYPE_TIMESTAMP)) {
        parameters.put(name, Timestamp.valueOf(parameter.element(ELEMENT_VALUE).getText()));
      }
    }

    Class c;
    IRule rule;
    try {
      c = getClass().getClassLoader().loadClass(ruleClassName);
      // The class must have an accessible no-argument constructor and implement IRule.
      rule = (IRule) c.newInstance();
      rule.setParameters(parameters);
      addRule(rule);
    } catch (ClassNotFoundException cnfe) {
      throw new FilterException(FilterException.FATAL, "Can't find rule class \"" +
                                ruleClassName + "\"", cnfe);
    } catch (IllegalAccessException iae) {
      throw new FilterException(FilterException.FATAL, "Exception during instantiating rule class \"" +
                                ruleClassName + "\"", iae);
    } catch (InstantiationException ie) {
      throw new FilterException(FilterException.FATAL, "Exception during instantiating rule class \"" +
                                ruleClassName + "\" (no default constructor?)", ie);
    }
  }


  /**
   * ѕроверка времени последнего обновлени€ файла.
   * @return ≈сть ли изменени€ в файле?
   */
  private boolean updateLastUpdated() {
    long currentTime = System.currentTimeMillis();
    // Within the period the file is not touched, and false is returned.
    if (_fileLastUpdatedChecked > currentTime) {
      return false;
    }
    // Only the top-level file is watched. Edits to included files alone do not cause a reload.
    File file = new File(_fileName);
    // lastModified is 0 for a missing file, so deleting the file never triggers a reload.
    long lastModifiedTime = file.lastModified();
    if (lastModifiedTime > _fileLastUpdated) {
      // Once a change is found, the next check is pushed one period ahead.
      _fileLastUpdatedChecked = currentTime + _updatePeriod;
      return true;
    }
    return false;
  }

  /**
   * ‘ильтраци€ сообщени€.
   * ѕроверка, не обновилс€ ли файл, по которому создавалось правило.
   * @param aSourceString »сходна€ строка
   * @return –езультат
   * @throws FilterException
   */
  public synchronized String process(String aSourceString) throws FilterException {
    // This is synchronized so a reload and a processing call never overlap on a half-built rule
    // set.
    if ( updateLastUpdated() ) {
      // Loading clears the filter once the file is read, because loading only appends rules. If the
      // new file cannot be parsed, the old rules stay.
      loadFromXML(_fileName, 0);
    }
    return super.process(aSourceString);
  }
}
