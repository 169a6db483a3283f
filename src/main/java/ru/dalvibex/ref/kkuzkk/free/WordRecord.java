/*
 * Holds one word returned by application.lookupWord: its word, caseword, description text,
 * direction and id. WordLoadClickListener copies these into MainActivity's current-word fields.
 */
package ru.dalvibex.ref.kkuzkk.free;

public class WordRecord {
	String word;
	String caseword;
	String descr;
	Integer direction;
	Integer dictId;
	
	public WordRecord(String word, String caseword, String descr, Integer direction, Integer dictId) {
		super();
		this.word = word;
		this.caseword = caseword;
		this.descr = descr;
		this.direction = direction;
		this.dictId = dictId;
	}
	
	public String getCaseword() {
		return caseword;
	}
	public String getWord() {
		return word;
	}
	public String getDescr() {
		return descr;
	}
	public Integer getDictId() {
		return dictId;
	}
	public Integer getDirection() {
		return direction;
	}

}
