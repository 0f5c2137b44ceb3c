/*
 * Callers must check service for null before calling through it.
 */
package app.parcel;

/**
 * Client of a remote service; service is null until the service is bound.
 */
public class ServiceClient {
    public RemoteService service;
}
