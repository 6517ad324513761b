/*
 * Mutable carrier for nine string attributes of an archived document: archiving, internal service,
 * provider, reference and document identifiers, plus type, assignment and extension data. Each
 * attribute has a plain getter and setter pair that stores whatever is passed, including null,
 * with no validation or defaulting.
 */
package com.rensatec.avaluos.bean;

public class BeanAvaluos 
{

	/**
	 * The fields have package-level access, so classes in com.rensatec.avaluos.bean can read and
	 * write them directly without going through the accessors.
	 */
	String archivingId;
	String internalServiceId;
	String documentExtension ;
	String providerId;
	String ServiceReference;
	String documentId;
	String documentType;
	String typeAssigment;
	String extendedDataDocumentType;
	
	public String getExtendedDataDocumentType() {
		return extendedDataDocumentType;
	}
	public void setExtendedDataDocumentType(String extendedDataDocumentType) {
		this.extendedDataDocumentType = extendedDataDocumentType;
	}
	public String getArchivingId() {
		return archivingId;
	}
	public void setArchivingId(String archivingId) {
		this.archivingId = archivingId;
	}
	public String getInternalServiceId() {
		return internalServiceId;
	}
	public void setInternalServiceId(String internalServiceId) {
		this.internalServiceId = internalServiceId;
	}
	public String getDocumentExtension() {
		return documentExtension;
	}
	public void setDocumentExtension(String documentExtension) {
		this.documentExtension = documentExtension;
	}
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public String getServiceReference() {
		return ServiceReference;
	}
	public void setServiceReference(String serviceReference) {
		// The parameter differs from the field only by the capital S, so the bare name resolves to
		// the field without needing this.
		ServiceReference = serviceReference;
	}
	public String getDocumentId() {
		return documentId;
	}
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	public String getDocumentType() {
		return documentType;
	}
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}
	public String getTypeAssigment() {
		return typeAssigment;
	}
	public void setTypeAssigment(String typeAssigment) {
		this.typeAssigment = typeAssigment;
	}
	
	
	
	
}
