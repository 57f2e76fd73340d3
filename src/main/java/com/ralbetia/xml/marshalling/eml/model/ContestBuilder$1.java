package com.ralbetia.xml.marshalling.eml.model;

final class ContestBuilder$1 {

}
