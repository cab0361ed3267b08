/*
 * Mutable holder for one money transfer, with fifteen string fields filled one by one through
 * setters. BenificiaryTransactionAdapter reads eight of them to build a row: recipient name,
 * account, bank, amount, service name, date, transaction id and status. Every value is kept
 * exactly as given, so amounts and dates reach the screen in whatever format they were set.
 */
package com.mobile.bonrix.esendrs.model;

/**
 * One money transfer of the sender, as the server's TransactionList returns it.
 */
public class BenoficiaryTransactionModel {

    /**
     * All fields are strings, amount and date included, so no parsing happens here and none can
     * fail. A field never set reads as null and shows as the word null once concatenated into a
     * row.
     */
    private String id, mobileNo, recipientId, recipient_name, accountno, bankName, recipient_id_type, ifsc, amount, serviceName, serviceId, createdDate, rechargeId, transactionId, transactionStatus;

    public void setId(String id) {
        this.id = id;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setRecipient_id_type(String recipient_id_type) {
        this.recipient_id_type = recipient_id_type;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    /**
     * Returned as text, for example 500 or 500.00, exactly as set. Any caller that computes with
     * it must parse it first.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
